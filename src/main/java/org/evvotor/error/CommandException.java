package org.evvotor.error;

import org.evvotor.b.c;

/**
 * The SDK can't start: its key is missing or invalid.
 */
public class CommandException extends c {
}
