/*
 * Holds a mutable pair of a point count and a level string, set at construction and replaceable
 * through setters.
 */
package betis.rodarodapt;

public class Ranking {

	private int Points;
	private String Level;

	//konstruktor
	public Ranking (int point, String level)
	{
		Points=point;
		Level=level;
	}
	
	//akcesory
	public int getPoints() {
		return Points;
	}
	public void setPoints(int points) {
		Points = points;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	
}
