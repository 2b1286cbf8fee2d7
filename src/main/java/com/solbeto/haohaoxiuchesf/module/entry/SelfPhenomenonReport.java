package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A saved fault-phenomenon report of the personal centre (the same fields as a fault-point report).
 */
public class SelfPhenomenonReport extends SelfBreakdownReport {
}
