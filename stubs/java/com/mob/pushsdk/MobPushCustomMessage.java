// Stand-in for the push SDK's custom (in-app) message; no push service delivers any here.
package com.mob.pushsdk;

public class MobPushCustomMessage {
}
