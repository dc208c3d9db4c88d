// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.page;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * JSON {"data": {...}}.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class SingleWrapper<T> {

	private T data;
}
