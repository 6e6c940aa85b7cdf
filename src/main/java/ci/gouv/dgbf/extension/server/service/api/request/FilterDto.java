package ci.gouv.dgbf.extension.server.service.api.request;

import java.util.LinkedHashMap;

/**
 * The filter's fields, name to value.
 */
public class FilterDto extends LinkedHashMap<String,Object> {

}
