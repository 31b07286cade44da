// Stand-in for the forum SDK's thread (post) record; no forum server serves any here.
package com.mob.bbssdk.model;

public class ForumThread {
}
