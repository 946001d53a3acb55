/*
 * A Serializable bean that carries one scheduled notification through intent extras; each field is
 * stored and returned unchanged by its setter and getter, with no checks on the values.
 */
package org.cocos2dx.TerransForce;

import java.io.Serializable;

/**
 * A scheduled notification: its text, the delay in seconds (mark), its id and how often it
 * repeats. Travels from TerransForce through the alarm to TFNotifitionService.
 */
public class TFNotificationMessage implements Serializable {
    private String message;
    /**
     * No serialVersionUID is declared, so Java derives one from this class's shape, and adding,
     * removing or renaming fields changes it.
     */
    private int mark;
    private int id;
    private int repeatTimes;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }
}
