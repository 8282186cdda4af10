/*
 * Parses a string of four '|'-separated fields, two integers and then two strings, into a record.
 * parse returns null rather than throwing.
 */
package org.evvotor;

class PipeRecord {
	
	public int code;
	public int version;
	public String label;
	public String value;
	
	private PipeRecord(final int code, final int version, final String label, final String value) {
		this.code = code;
		this.version = version;
		this.label = label;
		this.value = value;
	}
	
	public static PipeRecord parse(final String pipeVal) {
		PipeRecord pipeRec = null;
		
		try {
			String[] split = new String[4];
		
			int start = 0;
			int end = pipeVal.indexOf("|");
			int cnt = 0;
			
			while (cnt < split.length) {
				if (end == -1) {
					split[cnt] = pipeVal.substring(start);
				} else {
					split[cnt] = pipeVal.substring(start, end);
				}
				cnt++;
				// When no '|' remains, start moves past the end, so a missing field fails the parse.
				start = end == -1 ? pipeVal.length() + 1 : end+1;
				end = pipeVal.indexOf("|",start);
			}
			
			// For example "3|1|ab|cd|ef" gives code 3, version 1, label ab and value cd; text
			// after a fourth '|' is dropped.
			pipeRec = new PipeRecord(Integer.parseInt(split[0]), Integer.parseInt(split[1]), split[2], split[3]);
		}
		catch (Exception e) {}
		return (pipeRec);
	}
}
