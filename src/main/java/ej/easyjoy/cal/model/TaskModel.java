/*
 * Plain data holder for one server task. It is filled through its no-argument constructor and
 * setters and read back through its getters; nothing in it checks or derives values.
 */
package ej.easyjoy.cal.model;

/**
 * One task of the server's task list (read with fastjson). state 1: reward claimed; 0 and 2:
 * not claimed.
 */
public class TaskModel {
    private int taskId;
    private int state;
    private String taskName;
    private String des;
    private float reward;

    /**
     * The empty constructor lets the JSON reader create the object before it fills the fields
     * through the setters.
     */
    public TaskModel() {
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public float getReward() {
        return reward;
    }

    public void setReward(float reward) {
        this.reward = reward;
    }
}
