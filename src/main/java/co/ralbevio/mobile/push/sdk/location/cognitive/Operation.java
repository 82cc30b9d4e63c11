package co.ralbevio.mobile.push.sdk.location.cognitive;

import co.ralbevio.mobile.push.sdk.util.db.Database;
import co.ralbevio.mobile.push.sdk.util.db.DateTypeTemplate;

import java.util.Date;

/**
 * The last run of a named cognitive-location operation.
 */
@Database.Table(name = "operation")
public class Operation {

    @Database.Column(name = "name", id = true)
    private String name;

    @Database.Column(name = "last_run", typeTemplate = DateTypeTemplate.class)
    private Date lastRun;

    public Operation() {
    }

    public Operation(String name, Date lastRun) {
        this.name = name;
        this.lastRun = lastRun;
    }
}
