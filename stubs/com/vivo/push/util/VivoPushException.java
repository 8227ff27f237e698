// Stand-in for vivo push (com.vivo.push.util.VivoPushException): failure of the vivo push client.
package com.vivo.push.util;

public class VivoPushException extends Exception {

    public VivoPushException(String message) {
        super(message);
    }
}
