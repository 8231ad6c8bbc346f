/*
 * Holds one announcement's data behind the IAnnouncement interface. The id is fixed when the
 * object is built. Name, description and size can change through the setters or through the
 * package-private fields.
 */
package pl.solletec.Libra.LibraPC.model.pbx.administration;

import pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration.IAnnouncement;

/**
 * Announcement: id (place in the list from default.json), name, description and file size.
 * Announcements reads and writes the fields directly.
 */
public class Announcement implements IAnnouncement {

    /**
     * Final and with no setter, so an announcement keeps the id it was built with.
     */
    final Integer id;
    String name;
    String description;
    /**
     * A boxed Integer with no null check in the constructor or setter, so getSize can return null.
     */
    Integer size;

    public Announcement(Integer id, String name, String description, Integer size) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.size = size;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Integer getSize() {
        return size;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setSize(Integer size) {
        this.size = size;
    }
}
