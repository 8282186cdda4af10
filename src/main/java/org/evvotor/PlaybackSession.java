/*
 * Holds one playback request: the text with its start and end indices, a parsed PipeRecord entry,
 * flags, and the Command that PlayerStateListener passes to command processing when playback ends
 * or stops.
 */
package org.evvotor;

import org.evvotor.util.Command;

class PlaybackSession {

	final PlaybackController owner;
	public Command phrase;
	public int flags;
	public String text;
	public PipeRecord entry;
	public int startIndex;
	public int endIndex;

	public PlaybackSession(PlaybackController owner, Command phrase,
			int startIndex, int endIndex, String text, PipeRecord entry,
			int flags) {
		this.owner = owner;
		this.phrase = phrase;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.text = text;
		this.entry = entry;
		this.flags = flags;
	}
}
