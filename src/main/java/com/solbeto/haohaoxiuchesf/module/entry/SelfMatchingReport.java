package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A saved matching report of the personal centre (the same fields as a fault-point report).
 */
public class SelfMatchingReport extends SelfBreakdownReport {
}
