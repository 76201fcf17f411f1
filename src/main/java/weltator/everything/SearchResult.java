/*
 * Holds one task's query, presence level and items; a null query means the task was cancelled.
 */
package weltator.everything;

import java.util.ArrayList;

class SearchResult {
	final SearchHandler owner;
	
	public int presence;
	public String query; 
	public ArrayList items;
	
	SearchResult(SearchHandler owner) {
		this.owner = owner;
	}
}
