/*
 * Wraps an optional BindingAction; execute runs it, or does nothing when the command was built
 * with null.
 */
package com.meltezo.frame.binding.command;

public class BindingCommand {
    private final BindingAction execute;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }
}
