// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.page;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * JSON {"data": [...]}, the whole list at once.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class UnpagedCollectionWrapper<T> {

	private List<T> data;
}
