/* Stand-in for the face SDK's detection results (see FaceSDKManager). */
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK, DetectRemindCodeTimeout
}
