/*
 * Declares an announcement record with a read-only id and an editable name, description and size.
 */
package pl.solletec.Libra.LibraPC.interfaces.modelTo21.pbx.administration;

public interface IAnnouncement {
    Integer getId();

    String getName();

    String getDescription();

    Integer getSize();

    void setName(String name);

    void setDescription(String description);

    void setSize(Integer size);
}
