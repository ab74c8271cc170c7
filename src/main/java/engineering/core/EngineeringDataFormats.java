package engineering.core;

/**
 * Marks a provider that exchanges engineering data files (bulk data, listings, punch files).
 */
public interface EngineeringDataFormats {

}
