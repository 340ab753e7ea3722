/*
 * Sends string messages from Java to a named Unity GameObject method, catching the
 * UnsatisfiedLinkError that is raised when the native Unity player library is not loaded.
 */
package jp.evrabex.nativegame.core.adr.utils;

import com.unity3d.player.UnityPlayer;

public class UnityInterface {
    public static void SendToUnity(String gameObject, String methodName, String param) {
        try {
            UnityPlayer.UnitySendMessage(gameObject, methodName, param);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static void SendToUnity(String gameObject, String methodName, String param, String errorLog) {
        try {
            UnityPlayer.UnitySendMessage(gameObject, methodName, param);
        } catch (UnsatisfiedLinkError e) {
            // The error report is itself sent through the three-argument overload, which only
            // prints a second link error instead of reporting it again, so no loop arises.
            ExceptionTracking.trackException("UnitySendMessage " + errorLog + " : ", e.getStackTrace());
            e.printStackTrace();
        }
    }
}
