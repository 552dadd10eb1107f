package dalnetia.fulive.reporter;

/**
 * Order in which queued tasks are taken.
 */
public enum QueueOrder {
	/** Order "First In - First Out" (like a queue) */
	FIFO,

	/** Order "Last In - First Out" (like a stack) */
	LIFO
}
