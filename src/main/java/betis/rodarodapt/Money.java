package betis.rodarodapt;

public class Money
{
    private int Points, Radius1, Radius2;

    public Money(int points, int radius1, int radius2)
    {
        Points = points;
        Radius1 = radius1;
        Radius2 = radius2;
    }

	public int getPoints() {
		return Points;
	}

	public void setPoints(int points) {
		Points = points;
	}

	public int getRadius1() {
		return Radius1;
	}

	public void setRadius1(int radius1) {
		Radius1 = radius1;
	}

	public int getRadius2() {
		return Radius2;
	}

	public void setRadius2(int radius2) {
		Radius2 = radius2;
	}
}
