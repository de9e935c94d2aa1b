/*
 * Plain mutable bean: both fields start null until their setters run, and each getter returns
 * whatever was last stored.
 */
package app.model;

/**
 * One row of a language list: the name shown and the code stored under "selected_language".
 */
public class LanguageItem {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
