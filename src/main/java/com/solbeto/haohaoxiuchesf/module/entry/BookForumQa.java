/*
 * Same shape as BookMyJob with nothing added; a separate type whose serialVersionUID is fixed at
 * 1.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A question of mine as the message book lists it (title, posttime, context, tid, messages and
 * newreply of a BookMyJob).
 */
public class BookForumQa extends BookMyJob {

	private static final long serialVersionUID = 1L;
}
