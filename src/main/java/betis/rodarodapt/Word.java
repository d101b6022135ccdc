/*
 * Holds a name paired with a file name, set in the constructor and only read afterwards.
 */
package betis.rodarodapt;

public class Word
{
    private String Name, FileName;

    public Word(String name, String fileName)
    {
        Name = name;
        FileName = fileName;
    }

	public String getName() {
		return Name;
	}

	public String getFileName() {
		return FileName;
	}
}
