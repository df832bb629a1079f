/*
 * Declares no methods; TaskFilterEditor accepts one in its constructor but does not keep it.
 */
package cn.nordalix.measure.task.edit;

public interface TaskEditorView {
}
