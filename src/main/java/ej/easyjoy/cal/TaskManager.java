package ej.easyjoy.cal;

/**
 * The calculator's name for the tool-box's background task runner: getManager() and executeTask
 * are ej.easyjoy.multitoolbox.common.TaskManager's.
 */
public class TaskManager extends ej.easyjoy.multitoolbox.common.TaskManager {
}
