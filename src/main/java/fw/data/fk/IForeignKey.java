package fw.data.fk;

// Marker interface for foreign key classes
public interface IForeignKey {
}
