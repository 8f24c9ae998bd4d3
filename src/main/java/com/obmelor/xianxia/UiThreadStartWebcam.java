/*
 * Carries a photo request's type, file path and file name into a Runnable. Subclasses supply
 * run(), which reads these protected fields.
 */
package com.obmelor.xianxia;

/**
 * A UI-thread task that starts WebcamActivity with what the game asked for.
 */
public abstract class UiThreadStartWebcam implements Runnable {
    protected String type;
    protected String filepath;
    protected String filename;

    public UiThreadStartWebcam(String type, String filepath, String filename) {
        this.type = type;
        this.filepath = filepath;
        this.filename = filename;
    }
}
