// Stand-in for the push SDK's notification message; no push service delivers any here.
package com.mob.pushsdk;

public class MobPushNotifyMessage {
}
