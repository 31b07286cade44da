// Stand-in for the forum SDK's API type: what BBSSDK.getApi hands out and callbacks name.
package com.mob.bbssdk;

public interface API {
}
