// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushCommandMessage): the result of a push
// command (e.g. register) with its result code and arguments (for register: the registration id).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private String command;
    private long resultCode;
    private ArrayList<String> commandArguments = new ArrayList<>();

    public MiPushCommandMessage(String command, long resultCode, List<String> arguments) {
        this.command = command;
        this.resultCode = resultCode;
        if (arguments != null) {
            commandArguments.addAll(arguments);
        }
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
