package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A saved fault-code report of the personal centre (the same fields as a fault-point report).
 */
public class SelfCodeReport extends SelfBreakdownReport {
}
