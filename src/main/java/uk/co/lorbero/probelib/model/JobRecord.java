package uk.co.lorbero.probelib.model;

public class JobRecord {

    public Integer id;
    public String name;
    public String description;
    public String type;
    public String status;
    public String code;

    @Override
    public boolean equals(Object obj) {
        // Records are equal when their ids are equal. The other fields are ignored.
        return this.id.equals(((JobRecord)obj).id);
    }
}
