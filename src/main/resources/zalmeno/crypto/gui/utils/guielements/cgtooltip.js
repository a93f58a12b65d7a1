function showCGTooltip(anchorId, tooltipId) {
	var anchor = document.getElementById(anchorId).getBoundingClientRect();
	var tooltip = document.getElementById(tooltipId);
	tooltip.style.position = "fixed";
	tooltip.style.left = anchor.left + "px";
	tooltip.style.top = anchor.bottom + "px";
	tooltip.style.display = "block";
}

function hideCGTooltip(tooltipId) {
	document.getElementById(tooltipId).style.display = "none";
}
