package engineering.provider.caddb;

/**
 * Marks a provider that works with queries on the Astros CADDB database.
 */
public interface CADDBConstants {

}
