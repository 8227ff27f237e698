// Stand-in for OpenInstall (com.fm.openinstall.model.AppData): the install parameters the app was
// installed with, as JSON text; empty when the install has no attribution.
package com.fm.openinstall.model;

public class AppData {

    private final String data;

    public AppData(String data) {
        this.data = data == null ? "" : data;
    }

    public String getData() {
        return data;
    }
}
