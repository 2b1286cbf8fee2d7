/*
 * Adds no fields or behaviour to BookMyJob; only its own serialVersionUID is fixed here.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A job-seeking post of mine as the message book lists it (posttime, level, experience, city,
 * tid, messages and newreply of a BookMyJob).
 */
public class BookForumJob extends BookMyJob {

	private static final long serialVersionUID = 1L;
}
