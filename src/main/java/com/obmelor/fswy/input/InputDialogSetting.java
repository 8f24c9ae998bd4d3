/*
 * Plain holder for one input-box request: InputDialogManager.Show reads every field through the
 * getters. This class checks no value, so zero or negative sizes and a null text are passed on
 * exactly as given.
 */
package com.obmelor.fswy.input;

/**
 * What the game asks of the input box: where it stands (x, y from the top left, in pixels), how
 * wide it is, its font size, gravity, keyboard type, starting text and background (0 dark, 1 white).
 * fromId comes back with the text, so the game knows which field was edited.
 */
public class InputDialogSetting {
    /**
     * Returned unchanged before the '#' in OnInputDialogFinish.
     */
    private int fromId;
    /**
     * A keyboard code mapped by InputDialogManager.inputType; codes it does not know give plain
     * text.
     */
    private int keyboardType;
    private int x;
    private int y;
    /**
     * Size in pixels, since Show applies it with COMPLEX_UNIT_PX.
     */
    private int fontSize;
    /**
     * An android.view.Gravity value passed straight to setGravity on the box.
     */
    private int gravity;
    private int width;
    private String text;
    /**
     * Only 1 selects white; every other value, not just 0, gives the dark box.
     */
    private int bgcolor;

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(int bgcolor) {
        this.bgcolor = bgcolor;
    }
}
