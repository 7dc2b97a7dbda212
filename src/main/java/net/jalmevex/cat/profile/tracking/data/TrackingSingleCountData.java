/*
 * Wraps a single count value that is set through the constructor.
 */
package net.jalmevex.cat.profile.tracking.data;

public class TrackingSingleCountData {
	public int count;
	
	public TrackingSingleCountData(int count) {
		this.count = count;		
	}
}
