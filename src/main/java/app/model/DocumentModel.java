package app.model;

/**
 * A document as the lists show it and as a row of documents_table keeps it (fileName, filePath,
 * fileSize, fileDate, isRecent, isFavourite). Size and date are display texts.
 */
public class DocumentModel {
    public String name;
    public String path;
    public String size;
    public String date;
    public boolean recent;
    public boolean favourite;

    public DocumentModel(String name, String path, String size, String date, boolean recent, boolean favourite) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.date = date;
        this.recent = recent;
        this.favourite = favourite;
    }
}
