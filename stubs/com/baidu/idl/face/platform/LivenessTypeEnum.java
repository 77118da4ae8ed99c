/* Stand-in for the face SDK's liveness actions (see FaceSDKManager). */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight
}
