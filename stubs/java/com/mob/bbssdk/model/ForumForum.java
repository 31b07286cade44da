// Stand-in for the forum SDK's forum (board) record; no forum server serves any here.
package com.mob.bbssdk.model;

public class ForumForum {
}
