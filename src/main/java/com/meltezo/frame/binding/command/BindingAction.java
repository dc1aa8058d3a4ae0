/*
 * A no-argument action that BindingCommand runs when executed.
 */
package com.meltezo.frame.binding.command;

public interface BindingAction {
    void call();
}
