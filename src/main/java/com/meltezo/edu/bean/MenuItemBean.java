/*
 * An empty class with no fields, methods or stated behaviour.
 */
package com.meltezo.edu.bean;

public class MenuItemBean {
}
