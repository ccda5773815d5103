package com.renratra.model;

/**
 * One saved file in a collection grid: its path, its name and whether it is checked in selection
 * mode.
 */
public class FileModel {

    private String imageFilePath;
    private String imageFileName;
    public boolean isImageChecked;

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public Boolean getImageChecked() {
        return isImageChecked;
    }

    public void setImageChecked(boolean imageChecked) {
        isImageChecked = imageChecked;
    }
}
