/*
 * Declares UserBean as an empty class with no fields or methods.
 */
package com.solbeto.haohaoxiuchesf.module.ui.allqxr.entity;

public class UserBean {
}
