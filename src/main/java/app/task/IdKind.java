/*
 * Names the three kinds of identifier a ProjectRef can hold and resolve.
 */
package app.task;

enum IdKind {
	ormId,
	twId,
	projectId
}
