// Stand-in for the maker's common library, written from this project's callers.
package cz.nn.common.spring.web.page;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.domain.Page;

/**
 * JSON {"data": [...], "paging": {"page", "size", "totalElements", "totalPages"}}.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class PagedListWrapper<T> {

	private List<T> data;
	private Paging paging;

	public PagedListWrapper(Page<T> page) {
		this(page.getContent(), new Paging(page.getNumber(), page.getSize(), page.getTotalElements(), page.getTotalPages()));
	}

	/**
	 * The whole list as page 0.
	 */
	public PagedListWrapper(List<T> list) {
		this(list, new Paging(0, list.size(), list.size(), list.isEmpty() ? 0 : 1));
	}

	public record Paging(int page, int size, long totalElements, int totalPages) {
	}
}
