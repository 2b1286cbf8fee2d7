// Stand-in for Umeng social 4.x com.umeng.socialize.bean.SocializeEntity: the share service's entity reported with a finished share.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
