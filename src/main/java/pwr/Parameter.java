/*
 * Holds one row of a cycle parameter file as four strings. The name and category are fixed at
 * construction, while the value and description can be replaced through setters.
 */
package pwr;

/**
 * One line of a cycle file as NuscleParametersApp shows it: name, value, category and comment.
 */
public class Parameter {
    private String name;
    /**
     * The value stays as text; nothing here parses or checks it.
     */
    private String value;
    private String category;
    private String description;

    public Parameter(String name, String value, String category, String description) {
        this.name = name;
        this.value = value;
        this.category = category;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
