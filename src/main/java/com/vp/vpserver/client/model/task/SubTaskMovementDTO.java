/*
 * Serializable record for one sub-task: an id, a subject, boolean loss flags for assignee and
 * verifier, and an array of Integer follower values, all with plain accessors.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;

public class SubTaskMovementDTO implements Serializable {
    private int _id;
    private String _subject;
    private boolean _assigneeLoss;
    private boolean _veriferLoss;
    /**
     * Holds boxed Integers, so single entries may be null, and the array itself is null until set.
     */
    private Integer _lossFollower[];

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public String getSubject() {
        return _subject;
    }

    public void setSubject(String subject) {
        _subject = subject;
    }

    public boolean isAssigneeLoss() {
        return _assigneeLoss;
    }

    public void setAssigneeLoss(boolean assigneeLoss) {
        _assigneeLoss = assigneeLoss;
    }

    public boolean isVeriferLoss() {
        return _veriferLoss;
    }

    public void setVeriferLoss(boolean veriferLoss) {
        _veriferLoss = veriferLoss;
    }

    public Integer[] getLossFollower() {
        return _lossFollower;
    }

    public void setLossFollower(Integer[] lossFollowers) {
        _lossFollower = lossFollowers;
    }
}
