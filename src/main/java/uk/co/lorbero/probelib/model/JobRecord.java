/*
 * Plain mutable record whose equality and hash depend only on id. Two records with the same id but
 * different names are therefore equal, and records with null ids all equal one another, which
 * matters in sets and map keys.
 */
package uk.co.lorbero.probelib.model;

import java.util.Objects;

public class JobRecord {

    public Integer id;
    public String name;
    public String description;
    public String type;
    public String status;
    public String code;

    @Override
    public boolean equals(Object obj) {
        return obj instanceof JobRecord && Objects.equals(this.id, ((JobRecord)obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.id);
    }
}
