/*
 * Plain mutable holder for a point value and a start and end angle, with a getter and a setter for
 * each.
 */
package betis.rodarodapt;

public class Money
{
    private int Points, StartAngle, EndAngle;

    public Money(int points, int startAngle, int endAngle)
    {
        Points = points;
        StartAngle = startAngle;
        EndAngle = endAngle;
    }

	public int getPoints() {
		return Points;
	}

	public void setPoints(int points) {
		Points = points;
	}

	public int getStartAngle() {
		return StartAngle;
	}

	public void setStartAngle(int startAngle) {
		StartAngle = startAngle;
	}

	public int getEndAngle() {
		return EndAngle;
	}

	public void setEndAngle(int endAngle) {
		EndAngle = endAngle;
	}
}
